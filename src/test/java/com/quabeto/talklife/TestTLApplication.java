package com.quabeto.talklife;

import com.google.common.reflect.ClassPath;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The application of every test: the app's own start, after the singletons that a previous test left in
 * this class loader are dropped (Robolectric keeps the app's static state between tests).
 */
public class TestTLApplication extends TLApplication {
  private boolean started;

  @Override
  public void onCreate() {
    if (!started) {
      started = true;
      resetSingletons();
    }
    super.onCreate();
  }

  private void resetSingletons() {
    try {
      // Screens of earlier tests would otherwise be recreated when a test switches night mode.
      Field delegates = androidx.appcompat.app.AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
      delegates.setAccessible(true);
      ((java.util.Collection<?>) delegates.get(null)).clear();
      for (String root : new String[] {"app", "shared", "com.quabeto.talklife", "com.google.firebase.firestore"}) {
        for (ClassPath.ClassInfo info : ClassPath.from(getClassLoader()).getTopLevelClassesRecursive(root)) {
          Class<?> type = Class.forName(info.getName(), false, getClassLoader());
          for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == type) {
              field.setAccessible(true);
              field.set(null, null);
            }
          }
        }
      }
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
