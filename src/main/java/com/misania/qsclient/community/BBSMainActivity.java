/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.misania.qsclient.community;

public class BBSMainActivity
{
}
