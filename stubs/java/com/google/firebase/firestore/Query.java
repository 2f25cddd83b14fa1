// Stand-in for Firebase Firestore's Query (Firestore is not served here): filters, order and limit
// over one collection's documents, read once (get) or listened to.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query {
  public enum Direction { ASCENDING, DESCENDING }

  final FirebaseFirestore firestore;
  final String path;
  private final List<Predicate<Map<String, Object>>> filters;
  private String orderField;
  private Direction direction = Direction.ASCENDING;
  private int limit = -1;
  private DocumentSnapshot after;

  Query(FirebaseFirestore firestore, String path) {
    this.firestore = firestore;
    this.path = path;
    filters = new ArrayList<>();
  }

  private Query copy() {
    Query query = new Query(firestore, path);
    query.filters.addAll(filters);
    query.orderField = orderField;
    query.direction = direction;
    query.limit = limit;
    query.after = after;
    return query;
  }

  private Query filter(Predicate<Map<String, Object>> filter) {
    Query query = copy();
    query.filters.add(filter);
    return query;
  }

  public Query whereEqualTo(String field, Object value) {
    return filter(doc -> value == null ? doc.get(field) == null : value instanceof Number && doc.get(field) instanceof Number
        ? ((Number) value).doubleValue() == ((Number) doc.get(field)).doubleValue() : value.equals(doc.get(field)));
  }

  public Query whereArrayContains(String field, Object value) {
    return filter(doc -> doc.get(field) instanceof List && ((List<?>) doc.get(field)).contains(value));
  }

  public Query orderBy(String field, Direction direction) {
    Query query = copy();
    query.orderField = field;
    query.direction = direction;
    return query;
  }

  public Query limit(long limit) {
    Query query = copy();
    // Firestore throws on a limit that is not positive; here 0 gives no documents and a negative
    // value means no limit.
    query.limit = (int) limit;
    return query;
  }

  public Query startAfter(DocumentSnapshot document) {
    Query query = copy();
    query.after = document;
    return query;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private int compare(DocumentSnapshot a, DocumentSnapshot b) {
    // Values are cast to Comparable and compared directly, so an Integer against a Long throws
    // here, while Firestore compares any numbers by value.
    Comparable x = (Comparable) a.get(orderField);
    Comparable y = (Comparable) b.get(orderField);
    // Firestore leaves out documents that lack the ordered field; here they stay in and sort
    // before all others in ascending order.
    int order = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
    if (order == 0) {
      order = a.getId().compareTo(b.getId());
    }
    return direction == Direction.ASCENDING ? order : -order;
  }

  List<DocumentSnapshot> run() {
    List<DocumentSnapshot> found = new ArrayList<>();
    for (Map.Entry<String, Map<String, Object>> e : firestore.children(path).entrySet()) {
      boolean matches = true;
      for (Predicate<Map<String, Object>> filter : filters) {
        matches &= filter.test(e.getValue());
      }
      if (matches) {
        found.add(new DocumentSnapshot(e.getKey(), e.getValue()));
      }
    }
    if (orderField != null) {
      Collections.sort(found, this::compare);
    }
    if (after != null) {
      List<DocumentSnapshot> rest = new ArrayList<>();
      for (DocumentSnapshot document : found) {
        if (compare(document, after) > 0) {
          rest.add(document);
        }
      }
      found = rest;
    }
    return limit >= 0 && found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
  }

  public Task<QuerySnapshot> get() {
    List<DocumentSnapshot> found = run();
    List<DocumentChange> changes = new ArrayList<>();
    for (DocumentSnapshot document : found) {
      changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
    }
    return Tasks.forResult(new QuerySnapshot(found, changes));
  }

  /** The listener hears the query's documents now and after every change, with what changed. */
  public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
    Map<String, Map<String, Object>> seen = new HashMap<>();
    boolean[] first = {true};
    return firestore.listen(() -> {
      List<DocumentSnapshot> found = run();
      List<DocumentChange> changes = new ArrayList<>();
      Map<String, Map<String, Object>> now = new HashMap<>();
      for (DocumentSnapshot document : found) {
        now.put(document.path, document.data);
        if (!seen.containsKey(document.path)) {
          changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
        } else if (!seen.get(document.path).equals(document.data)) {
          changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, document));
        }
      }
      for (Map.Entry<String, Map<String, Object>> e : seen.entrySet()) {
        if (!now.containsKey(e.getKey())) {
          changes.add(new DocumentChange(DocumentChange.Type.REMOVED, new DocumentSnapshot(e.getKey(), e.getValue())));
        }
      }
      seen.clear();
      seen.putAll(now);
      if (!changes.isEmpty() || first[0]) {
        first[0] = false;
        listener.onEvent(new QuerySnapshot(found, changes), null);
      }
    });
  }
}
