// Stand-in for Firebase Firestore's FieldValue (Firestore is not served here): each value says
// how a field changes from what it held.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FieldValue {
  private final String kind;
  private final Object operand;

  private FieldValue(String kind, Object operand) {
    this.kind = kind;
    this.operand = operand;
  }

  static final FieldValue DELETE = new FieldValue("delete", null);

  public static FieldValue delete() {
    return DELETE;
  }

  public static FieldValue arrayRemove(Object... elements) {
    return new FieldValue("remove", Arrays.asList(elements));
  }

  public static FieldValue serverTimestamp() {
    return new FieldValue("time", null);
  }

  public static FieldValue increment(long by) {
    return new FieldValue("increment", by);
  }

  public static FieldValue arrayUnion(Object... elements) {
    return new FieldValue("union", Arrays.asList(elements));
  }

  Object applyTo(Object previous) {
    switch (kind) {
      case "time":
        // The local clock at write time, unlike Firestore, which uses the server's time.
        return new Date();
      case "increment":
        // A stored double is cut to a long here, unlike Firestore, which keeps double arithmetic.
        return (previous instanceof Number ? ((Number) previous).longValue() : 0L) + (Long) operand;
      case "remove":
        List<Object> rest = previous instanceof List ? new ArrayList<>((List<?>) previous) : new ArrayList<>();
        rest.removeAll((List<?>) operand);
        return rest;
      default:
        List<Object> list = previous instanceof List ? new ArrayList<>((List<?>) previous) : new ArrayList<>();
        for (Object element : (List<?>) operand) {
          if (!list.contains(element)) {
            list.add(element);
          }
        }
        return list;
    }
  }
}
