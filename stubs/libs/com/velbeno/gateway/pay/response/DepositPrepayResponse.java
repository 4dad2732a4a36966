// Stand-in for the closed pay library's response type DepositPrepayResponse (com.velbeno.gateway.pay.response):
// the server's deposit prepay answer.
// The SDK reads none of its fields; the library's screens only hold it.
package com.velbeno.gateway.pay.response;

public class DepositPrepayResponse {
}
