/*
 * Four int IDs, 0x7f030000 to 0x7f030003 in name order; default_face_texts and quick_reply_array
 * are blank finals set in the static block.
 */
package com.brividor;

public final class ArrayRes {
  public static final int default_face_texts;
  public static final int msg_built = 0x7f030001;
  public static final int quick_reply_array;
  public static final int transtion_voice_me = 0x7f030003;

  static {
    default_face_texts = 0x7f030000;
    quick_reply_array = 0x7f030002;
  }
}
