// Stand-in for the closed pay library's response type GatewayPayConfigResponse (com.velbeno.gateway.pay.response):
// the server's pay channel config.
// The SDK reads none of its fields; the library's screens only hold it.
package com.velbeno.gateway.pay.response;

public class GatewayPayConfigResponse {
}
