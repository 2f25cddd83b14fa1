// Part of the Firebase Firestore stand-in (Firestore is not served here): maps model objects to
// stored values and back, by their public fields, as Firestore's own mapper does (@Exclude fields
// are left out, a null @ServerTimestamp field takes the time of the write, @PropertyName renames).
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only public fields are mapped; Firestore's mapper also uses public getters and setters, and
 * rejects a class with no properties, where this stub gives an empty map.
 */
final class Mapper {
  private Mapper() {
  }

  static boolean isModel(Object value) {
    // Enums count as plain values here and are stored as the enum object itself, whereas Firestore
    // stores an enum as its name string.
    return value != null && !(value instanceof FieldValue) && !(value instanceof Date) && !(value instanceof Enum)
        && !value.getClass().getName().startsWith("java.");
  }

  private static String name(Field field) {
    PropertyName renamed = field.getAnnotation(PropertyName.class);
    return renamed != null ? renamed.value() : field.getName();
  }

  private static boolean mapped(Field field) {
    int modifiers = field.getModifiers();
    return Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
        && field.getAnnotation(Exclude.class) == null;
  }

  /** A value as it is stored: models become maps, lists and maps are copied through. */
  static Object toData(Object value) {
    if (value instanceof Map) {
      Map<String, Object> map = new HashMap<>();
      for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
        // Keys are turned into strings here; Firestore refuses a map whose keys are not strings.
        map.put(String.valueOf(e.getKey()), toData(e.getValue()));
      }
      return map;
    }
    if (value instanceof List) {
      List<Object> list = new ArrayList<>();
      for (Object element : (List<?>) value) {
        list.add(toData(element));
      }
      return list;
    }
    if (!isModel(value)) {
      return value;
    }
    Map<String, Object> map = new HashMap<>();
    for (Field field : value.getClass().getFields()) {
      if (!mapped(field)) {
        continue;
      }
      try {
        Object fieldValue = field.get(value);
        if (fieldValue == null && field.getAnnotation(ServerTimestamp.class) != null) {
          map.put(name(field), FieldValue.serverTimestamp());
        } else if (fieldValue != null) {
          map.put(name(field), toData(fieldValue));
        }
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
    return map;
  }

  /** A stored map as an object of the class. */
  static <T> T toObject(Map<String, Object> data, Class<T> type) {
    try {
      T object = type.getDeclaredConstructor().newInstance();
      for (Field field : type.getFields()) {
        if (mapped(field) && data.containsKey(name(field))) {
          Object value = convert(data.get(name(field)), field.getGenericType());
          if (value != null || !field.getType().isPrimitive()) {
            field.set(object, value);
          }
        }
      }
      return object;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("cannot map " + type, e);
    }
  }

  @SuppressWarnings("unchecked")
  private static Object convert(Object value, Type type) {
    if (value == null) {
      return null;
    }
    Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
    if (value instanceof Number) {
      Number n = (Number) value;
      if (raw == int.class || raw == Integer.class) return n.intValue();
      if (raw == long.class || raw == Long.class) return n.longValue();
      if (raw == double.class || raw == Double.class) return n.doubleValue();
      if (raw == float.class || raw == Float.class) return n.floatValue();
      return n;
    }
    if (value instanceof List && List.class.isAssignableFrom(raw)) {
      Type element = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
      ArrayList<Object> list = new ArrayList<>();
      for (Object item : (List<?>) value) {
        list.add(convert(item, element));
      }
      return list;
    }
    if (value instanceof Map && Map.class.isAssignableFrom(raw)) {
      Type element = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
      Map<String, Object> map = new HashMap<>();
      for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
        map.put(e.getKey(), convert(e.getValue(), element));
      }
      return map;
    }
    if (value instanceof Map && raw != Object.class) {
      return toObject((Map<String, Object>) value, raw);
    }
    return value;
  }
}
