/*
 * Holds one compile-time flag, DEBUG, set to false.
 */
package com.selnetec.chuangyingdiy.utils.svg;

class LibConfig {

   static final boolean  DEBUG = false;

}
