package app.talk.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.CreateXmasCardActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.CardResponse;
import retrofit2.Call;

/**
 * The card to send: to whom, and the card package to buy. A bought package's cards come back from the server
 * and the first becomes the chosen card.
 */
public class XmasCardFragment extends Fragment {
  /** The store's product of the seasonal card package. */
  static final String PRODUCT_ID = "xmas_card_package";
  static final String PACKAGE_ID = "1";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_xmas_card, container, false);
    CreateXmasCardActivity activity = (CreateXmasCardActivity) requireActivity();
    String name = activity.user == null ? "" : activity.user.getUserName();
    ((TextView) view.findViewById(R.id.tv_title)).setText(getString(R.string.xmas_card_to, name == null ? "" : name));
    view.findViewById(R.id.tv_buy).setOnClickListener(v -> activity.buyCard(PRODUCT_ID, PACKAGE_ID,
        new ApiCallback<CardResponse>(activity, true) {
          @Override
          public void onSuccess(Call<CardResponse> call, CardResponse response) {
            activity.isPurchasing = false;
            if (response.cards != null && !response.cards.isEmpty()) {
              activity.setCard(response.cards.get(0));
            }
          }

          @Override
          public void onError(Call<CardResponse> call, int statusCode, CardResponse errorResponse) {
            activity.isPurchasing = false;
            activity.showErrorAnswer(errorResponse);
          }
        }));
    return view;
  }
}
