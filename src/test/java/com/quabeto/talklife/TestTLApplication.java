package com.quabeto.talklife;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;
import androidx.work.impl.WorkManagerImpl;

import com.google.common.reflect.ClassPath;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.common.core.network.ApiClient;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The application of every test: the app's own start, after the singletons that a previous test left in
 * this class loader are dropped (Robolectric keeps the app's static state between tests).
 */
public class TestTLApplication extends TLApplication implements TestLifecycleApplication {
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

  @Override
  public void beforeTest(Method method) {
  }

  @Override
  public void prepareTest(Object test) {
  }

  /**
   * Answers still on their way from the server would reach this test's screens during the next test's
   * start: wait until the app's HTTP calls have all been answered.
   */
  @Override
  public void afterTest(Method method) {
    try {
      Object client = field(ApiClient.class, "instance").get(null);
      Object service = client == null ? null : field(ApiClient.class, "service").get(client);
      if (service == null) {
        return;
      }
      InvocationHandler handler = Proxy.getInvocationHandler(service);
      Retrofit retrofit = (Retrofit) field(handler.getClass(), "this$0").get(handler);
      Dispatcher dispatcher = ((OkHttpClient) retrofit.callFactory()).dispatcher();
      long end = System.currentTimeMillis() + 10000;
      while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
        Thread.sleep(10);
      }
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static Field field(Class<?> type, String name) throws NoSuchFieldException {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    return field;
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
