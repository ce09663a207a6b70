/*
 * Declares four joystick states as enum constants: OPEN, CLOSE, GO, PAUSE.
 */
package app.listener

enum class JoystickState { OPEN, CLOSE, GO, PAUSE }
