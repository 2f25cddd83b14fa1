package com.lib.json.request;

/** The body of a request that sends no fields. */
public class RequestJson {
  public static String build() {
    return "{}";
  }
}
