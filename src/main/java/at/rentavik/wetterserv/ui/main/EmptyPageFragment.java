/*
 * Placeholder page of the main screen that shows a message for a LocationRequestState instead of
 * weather, keeping the base class's pull-to-refresh and spinner. newInstance stores the state's
 * code in the arguments and onCreate turns it back into a state. The spinner's starting value is
 * passed in directly.
 */
package at.rentavik.wetterserv.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.rentavik.wetterserv.R;

import java.util.UUID;

import ui.base.LocationRequestState;

public class EmptyPageFragment extends BaseMainFragment {
  private static final String ARG_EMPTY_PAGE_ID =
      EmptyPageFragment.class.getSimpleName() + "ARG_EMPTY_PAGE_ID";

  private LocationRequestState emptyState;
  private TextView emptyPageContent;
  /**
   * Set only by newInstance and kept in this field rather than in the arguments; applied in
   * onViewCreated.
   */
  private boolean refreshing;

  public static EmptyPageFragment newInstance(UUID weatherLocationId, LocationRequestState state, boolean refreshing) {
    EmptyPageFragment frag = new EmptyPageFragment();
    frag.refreshing = refreshing;

    Bundle args = BaseMainFragment.createArguments(weatherLocationId);
    args.putInt(ARG_EMPTY_PAGE_ID, state.getCode());
    frag.setArguments(args);
    return frag;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // The stored int is used as an index into LocationRequestState.values().
      emptyState = LocationRequestState.values()[getArguments().getInt(ARG_EMPTY_PAGE_ID)];
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    emptyPageContent = view.findViewById(R.id.tvEmptyPageContent);
    emptyPageContent.setText(getEmptyPageText());

    // Runs after super.onViewCreated has found swipeRefreshLayout, so this request is not dropped
    // as a null-layout call.
    setRefreshIndicator(refreshing);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_main_empty_page, container, false);
  }

  /**
   * Maps each state to its string resource, and any state without a case falls back to the
   * no-locations text.
   */
  private String getEmptyPageText() {
    String text;
    switch (emptyState) {
      case CurrentLocationRequested:
        text = getString(R.string.empty_page_text_current_location_requested);
        break;
      case LocationRequested:
        text = getString(R.string.empty_page_text_location_requested);
        break;
      case NoLocations:
        text = getString(R.string.empty_page_text_no_locations);
        break;
      case CurrentLocationFailed:
        text = getString(R.string.empty_page_text_currrent_location_failed);
        break;
      case LocationRequestedFailed:
        text = getString(R.string.empty_page_text_location_requested_failed);
        break;
      default:
        text = getString(R.string.empty_page_text_no_locations);
        break;
    }
    return text;
  }
}
