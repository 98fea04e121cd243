// Stand-in for the Tencent QQ sign-in SDK, written for this app: a sign-in error.
package com.tencent.tauth;

public class UiError {
}
