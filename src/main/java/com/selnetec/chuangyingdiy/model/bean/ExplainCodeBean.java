/*
 * Declares an empty class with no fields or methods.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class ExplainCodeBean {
}
