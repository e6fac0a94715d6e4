/*
 * Declares an empty class with no fields, methods or base type.
 */
package com.selnetec.chuangyingdiy.view.activity;

public class PhotoSelectActivity {
}
