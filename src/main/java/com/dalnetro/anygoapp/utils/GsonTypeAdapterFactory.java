/*
 * Wraps every Gson adapter so that a value which fails to parse becomes null instead of ending the
 * whole read. read calls the delegate, and on any Throwable it skips the rest of the current JSON
 * value and returns null. write passes straight through. skipValue walks the tokens recursively,
 * so the reader ends up past the bad value and the surrounding structure can still be parsed.
 */
package com.dalnetro.anygoapp.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonTypeAdapterFactory implements TypeAdapterFactory {
   @Override
   public final TypeAdapter create(Gson gson, TypeToken token) {
      // getDelegateAdapter skips this factory, so the wrapper never wraps itself and Gson's usual
      // adapter for the type does the real work.
      final TypeAdapter adapter = gson.getDelegateAdapter(this, token);
      return new TypeAdapter<Object>() {

         @Override
         public final Object read(JsonReader reader) throws IOException {
            try {
               return adapter.read(reader);
            } catch (Throwable e) {
               skipValue(reader);
               return null;
            }
         }

         private void skipValue(JsonReader reader) throws IOException {
            // hasNext is false at the end of an array or object, so nothing is consumed there and
            // the enclosing end call still matches.
            if (reader.hasNext()) {
               JsonToken token = reader.peek();
               if (token == JsonToken.STRING) {
                  reader.nextString();
               } else {
                  if (token == JsonToken.BEGIN_ARRAY) {
                     reader.beginArray();
                     // Every element is skipped, so endArray finds the array's end.
                     while (reader.hasNext()) {
                        skipValue(reader);
                     }
                     reader.endArray();
                  } else {
                     if (token == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                           skipValue(reader);
                        }
                        reader.endObject();
                     } else {
                        if (token == JsonToken.END_ARRAY) {
                           reader.endArray();
                        } else {
                           if (token == JsonToken.END_OBJECT) {
                              reader.endObject();
                           } else {
                              if (token == JsonToken.NUMBER) {
                                 // nextString accepts a number token, so any numeric literal is
                                 // consumed as text with no range conversion.
                                 reader.nextString();
                              } else {
                                 if (token == JsonToken.BOOLEAN) {
                                    reader.nextBoolean();
                                 } else {
                                    if (token == JsonToken.NAME) {
                                       reader.nextName();
                                       skipValue(reader);
                                    } else {
                                       if (token == JsonToken.NULL) {
                                          reader.nextNull();
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }

            }
         }

         @Override
         public final void write(JsonWriter writer, Object value) throws IOException {
            // Writing is not guarded, so exceptions from the delegate reach the caller.
            adapter.write(writer, value);
         }
      };
   }
}
