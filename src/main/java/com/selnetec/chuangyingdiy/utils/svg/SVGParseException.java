/*
 * SAXException subtype for SVG parse errors, carrying a message and optionally a cause.
 */
package com.selnetec.chuangyingdiy.utils.svg;

import org.xml.sax.SAXException;

public class SVGParseException extends  SAXException
{
   SVGParseException(String error)
   {
      super(error);
   }

   SVGParseException(String message, Exception cause)
   {
      super(message, cause);
   }

}
