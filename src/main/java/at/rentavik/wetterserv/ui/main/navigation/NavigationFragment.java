/*
 * Builds the navigation drawer list and turns taps on its rows into callbacks to the host
 * activity. The list holds an edit-locations action, a header and one row for each stored
 * location, two service links, an app link and a misc section. onAttach requires the host to
 * implement the listener, and onCreate fetches the location repository. onViewCreated finds the
 * RecyclerView and builds the list, and onResume builds it again so the location rows match the
 * repository. A location row passes its id to onLocationSelected. An action row launches its
 * action and then calls onActionPerformed. Header rows do nothing.
 */
package at.rentavik.wetterserv.ui.main.navigation;

import app.weather.LocationRepository;
import app.weather.di.ServiceLocator;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.solvonex.mobile.csslib.log.Log;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;

import ui.launcher.ImprintLauncher;
import ui.launcher.LicensesLauncher;
import ui.launcher.LocationsEditLauncher;
import action.AppStoreLinkAction;
import action.UrlAction;
import adapter.NavigationAdapter;
import model.NavigationItem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NavigationFragment extends Fragment {
	private static final String tag = "NavigationFragment";

	/**
	 * Contract the host activity must fulfil: onLocationSelected receives the id of the tapped
	 * location row, and onActionPerformed runs only after an action row's action has been
	 * launched.
	 */
	public interface NavigationFragmentListener {
		void onLocationSelected(UUID locationId);

		void onActionPerformed();
	}

	private NavigationFragmentListener listener;
	private RecyclerView recyclerView;
	private NavigationAdapter adapter;
	private LocationRepository locationStore;

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		try {
			// A host that does not implement the listener fails here at attach time, and the
			// rethrown exception names the offending context.
			this.listener = (NavigationFragmentListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement NavigationFragmentListener");
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched once per fragment instance and before any view exists; loadNavigationItems reads
		// it on every rebuild.
		locationStore = ServiceLocator.getInstance(getActivity()).getLocationRepository();
	}

	@Override
	public View onCreateView(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState
	) {
		return inflater.inflate(R.layout.fragment_navigation, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView = view.findViewById(R.id.rvNavigationList);
		loadNavigationItems();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume after onViewCreated builds the list a second time; later resumes pick
		// up locations added, renamed or removed while the fragment was paused.
		loadNavigationItems();
	}

	// item types: 10 = header, 11 = location, 12 = action
	private void onItemClick(NavigationItem item, int position) {
		// Null items and header rows (type 10) fall through without any effect.
		if (item != null) {
			if (item.getType() == 11) {
				if (listener != null) {
					listener.onLocationSelected(item.getLocationId());
				}
			} else if (item.getType() == 12) {
				// An action row without an action does nothing, and the listener is not notified
				// either.
				if (item.getAction() != null) {
					item.getAction().launch(getActivity());

					if (listener != null) {
						listener.onActionPerformed();
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the whole list in a fixed order and installs a fresh adapter, so it needs
	 * recyclerView from onViewCreated and locationStore from onCreate; any exception is logged and
	 * the previously shown list stays in place.
	 */
	private void loadNavigationItems() {
		try {
			List<NavigationItem> items = new ArrayList<>();
			items.add(new NavigationItem(
					12,
					getString(R.string.navigation_item_action_edit_locations),
					R.drawable.ic_edit,
					new LocationsEditLauncher(false),
					false,
					true
			));

			List<WeatherLocation> locations = locationStore.getAllLocations();
			// A null or empty location list drops the locations header too, so no empty section
			// appears.
			if (locations != null && locations.size() > 0) {
				items.add(new NavigationItem(
						10,
						getString(R.string.navigation_item_header_locations),
						null
				));
				// The ++i in the last argument also advances the loop; getId is read first because
				// Java evaluates arguments left to right. With 3 locations, ++i yields 1, 2, 3,
				// giving divider flags true, true, false.
				int i = 0;
				while (i < locations.size()) {
					String title;
					// The current-location entry shows a localized default name instead of its
					// stored name.
					if (locations.get(i).isCurrentLocation()) {
						title = getString(R.string.current_location_default_name);
					} else {
						title = locations.get(i).getName();
					}
					// the last location gets no divider
					items.add(new NavigationItem(
							11,
							title,
							locations.get(i).getId(),
							++i != locations.size()
					));
				}
			}

			items.add(new NavigationItem(
					10,
					getString(R.string.navigation_item_header_services),
					null
			));
			items.add(new NavigationItem(
					12,
					getString(R.string.navigation_item_action_travel_insurance),
					R.drawable.ic_link,
					new UrlAction("https://www.insurer.example/privatkunden/freizeit-reise/kombipaket-reiseversicherung.html")
			));
			items.add(new NavigationItem(
					12,
					getString(R.string.navigation_item_action_damage_hotline),
					R.drawable.ic_link,
					new UrlAction("https://www.insurer.example/service/schaden-melden")
			));

			items.add(new NavigationItem(
					10,
					getString(R.string.navigation_item_header_apps),
					null
			));
			items.add(new NavigationItem(
					12,
					getString(R.string.navigation_item_action_app_los_leben),
					R.drawable.ic_download,
					new AppStoreLinkAction(
							"com.insurer.kvApp",
							"https://play.google.com/store/apps/details?id=com.insurer.kvApp"
					)
			));

			items.add(new NavigationItem(
					10,
					getString(R.string.navigation_item_header_misc),
					null
			));
			// An icon resource of 0 makes the action view holder hide the icon, since only
			// positive ids are shown.
			items.add(new NavigationItem(
					12,
					getString(R.string.navigation_item_action_imprint),
					0,
					new ImprintLauncher(),
					true,
					false
			));
			items.add(new NavigationItem(
					12,
					getString(R.string.navigation_item_action_licenses),
					0,
					new LicensesLauncher(),
					true,
					false
			));
			items.add(new NavigationItem(
					12,
					getString(R.string.navigation_item_action_privacy_policy),
					0,
					new UrlAction("https://www.insurer.example/datenschutz-informationen.html")
			));

			// Each rebuild creates a new adapter and layout manager instead of updating the old
			// ones.
			adapter = new NavigationAdapter();
			adapter.setItems(items);
			adapter.setOnItemClickListener(this::onItemClick);

			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
			recyclerView.setAdapter(adapter);
		} catch (Exception ex) {
			Log.e(tag, "error while creating navigation list", ex);
		}
	}
}
