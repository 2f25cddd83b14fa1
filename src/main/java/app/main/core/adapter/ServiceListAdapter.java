/*
 * Turns the services list into list rows and reuses recycled row views; item ids are the
 * positions. Changes to the list show after notifyDataSetChanged.
 */
package app.main.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.StudentService;

import java.util.List;

/**
 * The rows of the student-services list: each service's title and its link, which opens in the
 * browser.
 */
public class ServiceListAdapter extends BaseAdapter {
  public final Context context;
  public final List<StudentService> services;

  public ServiceListAdapter(Context context, List<StudentService> services) {
    this.context = context;
    this.services = services;
  }

  @Override
  public int getCount() {
    return services.size();
  }

  @Override
  public StudentService getItem(int position) {
    return services.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View row = convertView != null ? convertView
        : LayoutInflater.from(context).inflate(R.layout.item_student_service, parent, false);
    StudentService service = getItem(position);
    ((TextView) row.findViewById(R.id.tv_service_title)).setText(service.title);
    TextView link = row.findViewById(R.id.tv_service_link);
    // The link's label is linkTitle, or the raw link when linkTitle is null or empty.
    link.setText(TextUtils.isEmpty(service.linkTitle) ? service.link : service.linkTitle);
    // A service with no link hides the link view. Visibility is set on every bind because rows are
    // reused.
    link.setVisibility(TextUtils.isEmpty(service.link) ? View.GONE : View.VISIBLE);
    // Each bind replaces the click listener, so a reused row opens its current service's link with
    // ACTION_VIEW.
    link.setOnClickListener(v -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(service.link))));
    return row;
  }
}
