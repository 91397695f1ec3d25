/*
 * Declares an empty class with no fields, methods or declared superclass.
 */
package com.misania.qsclient.user;

public class MyBillMainActivity {
}
