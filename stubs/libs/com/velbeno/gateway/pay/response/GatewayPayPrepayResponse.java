// Stand-in for the closed pay library's response type GatewayPayPrepayResponse (com.velbeno.gateway.pay.response):
// the server's prepay answer for an order.
// The SDK reads none of its fields; the library's screens only hold it.
package com.velbeno.gateway.pay.response;

public class GatewayPayPrepayResponse {
}
