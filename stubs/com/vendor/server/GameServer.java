// Stand-in for the game's server, which can't be had here: it answers on loopback the endpoints
// that the SDK calls, in the JSON that the SDK reads ({"code": 1, "data": {...}}), and keeps what
// each endpoint received. It is a billing stand-in too: every order is unpaid until a test's own
// call marks it paid.
package com.vendor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {

  private static final String PREFIX = "/api/v2/";

  private final HttpServer server;
  private final Map<String, JSONObject> paidOrders = new ConcurrentHashMap<>();

  /** The form parameters of each request, by endpoint (the path after "v2/"). */
  public final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();

  public GameServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext(PREFIX, this::handle);
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  /** Marks an order paid: order/checkOrder then answers status "1" with these details. */
  public void markPaid(String orderNo, String amount, String payType, String tradeName, String sku)
          throws JSONException {
    JSONObject product = new JSONObject().put("tradeName", tradeName).put("sku", sku);
    paidOrders.put(orderNo, new JSONObject().put("status", "1").put("amount", amount)
            .put("payType", payType).put("product", product));
  }

  private void handle(HttpExchange exchange) throws IOException {
    String endpoint = exchange.getRequestURI().getPath().substring(PREFIX.length());
    Map<String, String> params = parseForm(
            new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    try {
      JSONObject data;
      switch (endpoint) {
        case "order/checkOrder":
          data = paidOrders.get(params.get("orderNo"));
          if (data == null) {
            data = new JSONObject().put("status", "0");
          }
          break;
        case "noRemind":
        case "inviteWeixinMark":
        case "updatePlayGameTime":
          data = new JSONObject();
          break;
        default:
          exchange.sendResponseHeaders(404, -1);
          exchange.close();
          return;
      }
      received.computeIfAbsent(endpoint, k -> Collections.synchronizedList(new ArrayList<>()))
              .add(params);
      byte[] body = new JSONObject().put("code", 1).put("data", data).toString()
              .getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    } catch (JSONException e) {
      throw new IOException(e);
    }
  }

  private static Map<String, String> parseForm(String form) {
    Map<String, String> params = new HashMap<>();
    for (String pair : form.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return params;
  }
}
