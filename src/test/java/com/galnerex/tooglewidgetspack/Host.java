/*
 * Stands in for Android's service and widget machinery under Robolectric. Each action (place, tap,
 * broadcast) is followed by runServices, which drains the main looper and the queue of started
 * services until both are empty. Services are kept by class name between starts and destroyed once
 * they stop themselves, so a service that stays running keeps its fields across starts. started
 * records every start in order for the assertions.
 */
package com.galnerex.tooglewidgetspack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plays Android's part for the tests and the start: runs the services that the app starts, one
 * instance a class as Android does, places widgets as a home screen does and reads what they show.
 */
public class Host {

	public final Application app = RuntimeEnvironment.getApplication();
	public final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	/**
	 * One live controller per service class name, as Android keeps a single instance of each
	 * service.
	 */
	private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
	/**
	 * Provider classes placed so far, used to find the first copy of each.
	 */
	private final Set<Class<?>> placed = new HashSet<>();
	/** The class names of the services run, in order. */
	public final List<String> started = new ArrayList<>();

	/** Delivers what is queued, then runs each started service until none is left. */
	public void runServices() throws Exception {
		// Delivers pending broadcasts and clicks before the queue is read, since they may start
		// services.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			started.add(name);
			ServiceController<? extends Service> service = running.get(name);
			if (service == null) {
				// Built once and created with the first intent. Later starts of the same class
				// reuse it.
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				running.put(name, service);
			}
			// startCommand reaches onStartCommand, whose default calls onStart, where
			// WidgetUpdateService does its work.
			service.withIntent(intent).startCommand(0, 0);
			// A service that stopped itself is destroyed and dropped, so its next start builds a
			// new instance.
			if (shadowOf(service.get()).isStoppedBySelf()) {
				service.destroy();
				running.remove(name);
			}
			// The service may have sent broadcasts or queued work that starts more services, and
			// the loop picks these up.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Robolectric sends APPWIDGET_ENABLED for the first widget of all, Android for the first of each
	 * provider: this sends it for the others.
	 */
	public int place(Class<? extends AppWidgetProvider> widget) throws Exception {
		// add returns true only the first time a class is placed. A size above 1 skips the very
		// first placement of all, which Robolectric already enables.
		if (placed.add(widget) && placed.size() > 1) {
			// onReceive dispatches the action to onEnabled on a fresh provider instance.
			widget.newInstance().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		}
		// Creating the widget triggers its update, and runServices then carries out the service
		// starts it queued.
		int id = widgets.createWidget(widget, R.layout.widget);
		runServices();
		return id;
	}

	public void tap(int id) throws Exception {
		// The click fires the PendingIntent set by WidgetUpdateService, which queues a start with
		// the TAP extra.
		widgets.getViewFor(id).findViewById(R.id.widget_layout).performClick();
		runServices();
	}

	/** Sends a broadcast as Android sends it after a change of the system's state. */
	public void broadcast(Intent intent) throws Exception {
		app.sendBroadcast(intent);
		runServices();
	}

	public String icon(int id) {
		ImageView icon = widgets.getViewFor(id).findViewById(R.id.widget_icon);
		// Returns the resource name, such as wifi_red, of the drawable the view was last given.
		return app.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	/** The widget's text, or null when it is hidden. */
	public String text(int id) {
		TextView title = widgets.getViewFor(id).findViewById(R.id.title);
		return title.getVisibility() == View.VISIBLE ? title.getText().toString() : null;
	}
}
