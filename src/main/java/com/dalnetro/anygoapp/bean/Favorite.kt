/*
 * Holds one mutable category string; as a non-data class, equality is by identity.
 */
package com.dalnetro.anygoapp.bean

class Favorite(var category: String) {
}
