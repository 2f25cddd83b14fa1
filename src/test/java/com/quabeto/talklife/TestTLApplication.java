package com.quabeto.talklife;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;
import androidx.work.impl.WorkManagerImpl;

import com.google.common.reflect.ClassPath;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The application of every test: the app's own start, after the singletons that a previous test left in
 * this class loader are dropped (Robolectric keeps the app's static state between tests).
 */
public class TestTLApplication extends TLApplication {
  /** The classes whose singletons are dropped, found once per class loader. */
  private static List<Class<?>> ownClasses;
  private boolean started;

  @Override
  public void onCreate() {
    if (!started) {
      started = true;
      resetSingletons();
      // What the manifest's InitializationProvider does on a device: Robolectric creates no content providers.
      AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
    }
    super.onCreate();
  }

  private void resetSingletons() {
    try {
      // Screens of earlier tests would otherwise be recreated when a test switches night mode.
      Field delegates = androidx.appcompat.app.AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
      delegates.setAccessible(true);
      ((java.util.Collection<?>) delegates.get(null)).clear();
      if (ownClasses == null) {
        ownClasses = new ArrayList<>();
        for (String root : new String[] {"app", "shared", "com.quabeto.talklife", "com.google.firebase.firestore"}) {
          for (ClassPath.ClassInfo info : ClassPath.from(getClassLoader()).getTopLevelClassesRecursive(root)) {
            ownClasses.add(Class.forName(info.getName(), false, getClassLoader()));
          }
        }
      }
      for (Class<?> type : ownClasses) {
        reset(type);
      }
      reset(AppInitializer.class);
      reset(WorkManagerImpl.class);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static void reset(Class<?> type) throws IllegalAccessException {
    for (Field field : type.getDeclaredFields()) {
      int modifiers = field.getModifiers();
      if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == type) {
        field.setAccessible(true);
        field.set(null, null);
      }
    }
  }
}
