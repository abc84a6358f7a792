/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.solrirel.myyaya.activity;

public class MyPushMessageReceiver {
}
