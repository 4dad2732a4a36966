// Stand-in for the closed pay library's response type PayAuthParamResponse (com.velbeno.gateway.pay.response):
// the server's parameters for a WeChat authorisation.
// The SDK reads none of its fields; the library's screens only hold it.
package com.velbeno.gateway.pay.response;

public class PayAuthParamResponse {
}
