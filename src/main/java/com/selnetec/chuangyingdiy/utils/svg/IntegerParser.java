package com.selnetec.chuangyingdiy.utils.svg;

// Parser helper class.  Not for public consumption.
class IntegerParser
{
   private long value;
   private int pos;

   private IntegerParser(long value, int endPos) {
      this.value = value;
      this.pos = endPos;
   }
   /**
    * When the parsing started at position 'i' in the input and ended at position 'j', getEndPos() will
    * return 'j'.   Can be used to examine how many characters were parsed.
    * @return the position of the first character that was not parsed.
    */
   int getEndPos() {
      return pos;
   }

   public int value() {
      // Values above Integer.MAX_VALUE wrap negative, so "ffffffff" yields -1.
      return (int) value;
   }

   /**
    * Reads hex digits from start up to end and stops at the first non-hex char. Returns null if
    * the range is empty, no digit is read, or the value passes 0xFFFFFFFF; e.g. "1aZ" gives 26
    * with end position 2.
    */
   static IntegerParser parseHex(String input, int start, int end)
   {

      if (start >= end)
         return null;

      long value = 0;
      int pos = start;

      while (pos < end) {
         char ch = input.charAt(pos);
         if (ch >= '0' && ch <= '9') {
            ch -= '0';
            value = value * 16 + ch;
         } else if (ch >= 'A' && ch <= 'F') {
            ch -= 'A';
            value = value * 16 + ch + 10;
         } else if (ch >= 'a' && ch <= 'f') {
            ch -= 'a';
            value = value * 16 + ch + 10;
         } else {
            break;
         }
         if (value > 4294967295L)
            return null;
         ++pos;
      }

      if (pos == start)
         return null;
      return new IntegerParser(value, pos);
   }

}
