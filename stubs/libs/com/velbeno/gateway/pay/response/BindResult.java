// Stand-in for the closed pay library's response type BindResult (com.velbeno.gateway.pay.response):
// the answer to a bind (WeChat or withdrawal account).
// The SDK reads none of its fields; the library's screens only hold it.
package com.velbeno.gateway.pay.response;

public class BindResult {
}
