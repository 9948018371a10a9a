package com.fenlazo.finder.android.core.util;

import com.fenlazo.util.debug.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import unnamed.Pbkdf2Codec;

/**
 * The SerializerUtil class provides support for serialization.
 */
public class SerializerUtil {

  /**
   * Serializes object
   *
   * @param object        Object
   * @param key           WMCache.Key
   * @return              serialized object
   */
  public static String serialize(Serializable object, WMCache.Key key) throws IOException {
      // A null object becomes an empty string, and deserialize turns an empty string back into
      // null.
      if (object == null) {
          return "";
      }

      try {
          ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
          ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
          objectOutputStream.writeObject(object);
          objectOutputStream.close();

          byte[] objDataBytes = byteArrayOutputStream.toByteArray();
          String objData = null;
          switch(key.encoding) {
              case PBKDF2:
                  // PBKDF2 encoding only covers String objects; anything else, or a codec failure,
                  // returns null.
                  if (object instanceof String) {
                      try {
                          objData = Pbkdf2Codec.encode((String)object);
                      } catch (Exception e) {
                          // on failure the result stays null
                      }
                  }
                  break;
              case PLAIN:
                  objData = encodeBytes(objDataBytes);
                  break;
          }
          return objData;
      } catch (Exception e) {
          Log.e(e.getMessage());
          throw new IOException("Serialization error: " + e.getMessage());
      }
  }

  /**
   * Deserializes object
   *
   * @param data          serialized object
   * @param key           WMCache.Key
   * @return              Object
   */
  public static Object deserialize(String data, WMCache.Key key) throws Exception {
      if (data == null || data.length() == 0) {
          return null;
      }
      ByteArrayInputStream bais = null;
      switch(key.encoding) {
          case PLAIN:
              bais = new ByteArrayInputStream(decodeBytes(data));
              break;
          case PBKDF2:
              bais = new ByteArrayInputStream(Pbkdf2Codec.decode(data));
              break;
      }

      ObjectInputStream ois = new ObjectInputStream(bais);
      return ois.readObject();
  }

  /**
   * Converts array of bytes to String. Every byte converted to 2 alphabetic symbols: representation of high and low byte's parts.
   * @param buf  byte array
   * @return String
   */
  private static String encodeBytes(byte[] buf){
    StringBuffer strbuf = new StringBuffer();
    for (int i = 0; i < buf.length; i++) {
        // Each nibble maps to a letter from 'a' to 'p'; the byte 0x3C becomes "dm".
        strbuf.append((char) (((buf[i] >> 4) & 0xF) + ((int) 'a')));
        strbuf.append((char) (((buf[i]) & 0xF) + ((int) 'a')));
    }
    return strbuf.toString();
  }

  /**
   * Converts String to array of bytes. Every byte constructed by 2 symbols from String object
   * @param str  String
   * @return array of bytes
   */
  private static byte[] decodeBytes(String str){
    // Assumes input of even length made by encodeBytes; an odd length throws on the last
    // character.
    byte[] bytes = new byte[str.length() / 2];
    for (int i = 0; i < str.length(); i += 2) {
        char c = str.charAt(i);
        bytes[i / 2] = (byte) ((c - 'a') << 4);
        c = str.charAt(i + 1);
        // Adding the low nibble to the shifted high nibble rebuilds the byte; "dm" gives 0x3C
        // again.
        bytes[i / 2] += (c - 'a');
    }
    return bytes;
  }
}
