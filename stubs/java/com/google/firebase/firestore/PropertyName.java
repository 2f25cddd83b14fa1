// Stand-in for Firebase Firestore's @PropertyName annotation (Firestore is not served here).
package com.google.firebase.firestore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PropertyName {
  String value();
}
