// Stand-in for the QQ SDK's error report (not served by any registry).
package com.tencent.tauth;

public class UiError {
}
