// Stand-in for the closed pay library's second order cashier screen GatewayPayOrderV2Activity: its
// adapters only end its flow (onPayFinish, inherited).
package com.velbeno.gateway.pay.activity;

public class GatewayPayOrderV2Activity extends PayScreen {
}
