// Stand-in for the cloud-game host app, the other program a game runs in under cloud mode: it answers the game's pay hand-off with the pay's end.
package com.example.cloudhost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.example.backend.PayRoutes;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Takes the game's data broadcasts ("com.kwai.cloudgame.action.GAME_DATA": "cmd", "data") and
 * answers a pay hand-off ("KWAI.CGAME.PAY", the order's JSON) with "KWAI.CGAME.PAY.END" for that
 * order and request: result 1 when the billing stand-in has the order paid, else 2, "未支付".
 */
public class CloudHost {

    public CloudHost(Context context, final PayRoutes pay) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (!"KWAI.CGAME.PAY".equals(intent.getStringExtra("cmd"))) {
                    return;
                }
                JsonObject order = JsonParser.parseString(intent.getStringExtra("data")).getAsJsonObject();
                boolean paid = pay.isPaid(order.get("order_id").getAsString());
                JsonObject end = new JsonObject();
                end.addProperty("order_no", order.get("order_no").getAsString());
                end.addProperty("request_id", order.get("request_id").getAsString());
                end.addProperty("result_code", paid ? 1 : 2);
                if (!paid) {
                    end.addProperty("error_message", "未支付");
                }
                c.sendBroadcast(new Intent("com.kwai.cloudgame.action.HOST_DATA").putExtra("cmd", "KWAI.CGAME.PAY.END")
                        .putExtra("request_cmd", "KWAI.CGAME.PAY").putExtra("data", end.toString()));
            }
        }, new IntentFilter("com.kwai.cloudgame.action.GAME_DATA"), Context.RECEIVER_EXPORTED);
    }
}
