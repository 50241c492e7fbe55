/*
 * Implements LocationStore over a single JSON file read and written through ObjectStorage. Every
 * read loads the whole list. Every write loads the list, changes it and saves all of it again, so
 * nothing is cached between calls. The writing methods are synchronized on the instance so their
 * read-modify-write steps do not interleave; the plain getters are not synchronized. Removals and
 * inserts renumber sorting as 0 to n-1 in list order, and saveLocations sorts by WeatherLocation's
 * natural order before writing. Lookups run small LocationFilter instances over the freshly loaded
 * list.
 */
package weather.locations;

import at.solvonex.mobile.csslib.log.Log;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;

import app.weather2.ObjectStorage;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class WeatherLocationStore implements LocationStore
{
	private static final String TAG = WeatherLocationStore.class.getSimpleName();

	/**
	 * Jackson type token that carries the generic List<WeatherLocation> type, so the loader can
	 * build typed elements rather than plain maps.
	 */
	private final TypeReference<?> listType = new TypeReference<List<WeatherLocation>>()
	{
	};

	private final ObjectStorage fileHelper;

	public WeatherLocationStore(ObjectStorage fileHelper)
	{
		this.fileHelper = fileHelper;
	}

	private synchronized void saveLocations(List<WeatherLocation> locations)
	{
		// Sorts the caller's list in place, using WeatherLocation's Comparable order, before it is
		// written.
		Collections.sort(locations);
		fileHelper.save(locations, "weatherLocations.json");
	}

	/**
	 * Returns the first match in stored order, or null when nothing matches or the list is empty.
	 */
	private WeatherLocation findFirst(LocationFilter filter)
	{
		for (WeatherLocation location : getAll())
		{
			if (filter.matches(location)) { return location; }
		}
		return null;
	}

	private List<WeatherLocation> filter(List<WeatherLocation> locations, LocationFilter filter)
	{
		List<WeatherLocation> filtered = new ArrayList<>();
		for (WeatherLocation location : locations)
		{
			if (filter.matches(location)) { filtered.add(location); }
		}
		return filtered;
	}

	/**
	 * Numbers entries in list order. For example, after the middle entry of sortings 0,1,2 is
	 * removed, the remaining two become 0 and 1.
	 */
	private void reassignSorting(List<WeatherLocation> locations)
	{
		int sorting = 0;
		for (WeatherLocation location : locations)
		{
			location.setSorting(sorting);
			sorting++;
		}
	}

	@Override
	public synchronized void removeById(UUID locationId)
	{
		if (locationId == null) { return; }

		List<WeatherLocation> all = getAll();
		List<WeatherLocation> toBeRemoved = filter(all, new LocationFilter()
		{
			@Override
			protected boolean matches(WeatherLocation location)
			{
				return location.getId() != null && location.getId().equals(locationId);
			}
		});

		// Removes the matched objects from the same loaded list, then closes the gap in sorting.
		// The list is saved directly rather than through saveLocations, so it is not re-sorted.
		for (WeatherLocation location : toBeRemoved)
		{
			all.remove(location);
		}

		reassignSorting(all);
		fileHelper.save(all, "weatherLocations.json");
	}

	@Override
	public synchronized void add(WeatherLocation location)
	{
        // Goes through updateAll, which only replaces a stored entry that has the same id. A
        // location whose id is not stored, or is null, is therefore not added.
        if (location == null) { return; }

        List<WeatherLocation> locations = new ArrayList<>();
        locations.add(location);
        updateAll(locations);
    }

    @Override
    public synchronized WeatherLocation insert(WeatherLocation location)
    {
        if (location == null) { return null; }

        List<WeatherLocation> all = getAll();

        location.setId(UUID.randomUUID());

		// Existing sortings are normalized first so that a new value can follow them directly.
		reassignSorting(all);

		// The current location is placed at the head and everything is renumbered, so existing
		// sortings 0,1 become 1,2. Any other location gets the current count as its sorting, for
		// example 2 when two are stored.
		if (location.isCurrentLocation())
		{
			location.setSorting(0);
			all.add(0, location);
			reassignSorting(all);
		}
		else
		{
			location.setSorting(all.size());
			all.add(location);
		}

		saveLocations(all);
		return all.get(all.size() - 1);
	}

	@Override
	public List<WeatherLocation> getAll()
	{
		// When load returns null, an empty list is returned, so getAll never returns null.
		Object value = fileHelper.load(listType, "weatherLocations.json");
		List<WeatherLocation> locations = new ArrayList<>();
		if (value != null)
		{
			try
			{
				locations = (List<WeatherLocation>) value;
			}
			catch (ClassCastException e)
			{
				Log.e(TAG, "Can't cast JSON Object received from fileHelper to List<WeatherLocation>.", e);
				locations = new ArrayList<>();
			}
		}
		return locations;
	}

	@Override
	public synchronized void removeByIds(List<UUID> locationIds)
	{
		if (locationIds == null) { return; }

		List<WeatherLocation> all = getAll();
		List<WeatherLocation> toBeRemoved = new ArrayList<>(all.size());

		// Compares every requested id with every stored location. Ids with no match are ignored.
		for (UUID locationId : locationIds)
		{
			for (WeatherLocation weatherLocation : all)
			{
				if (weatherLocation.getId().equals(locationId))
				{
					toBeRemoved.add(weatherLocation);
				}
			}
		}

		for (WeatherLocation weatherLocation : toBeRemoved)
		{
			all.remove(weatherLocation);
		}

		reassignSorting(all);
		fileHelper.save(all, "weatherLocations.json");
	}

	@Override
	public WeatherLocation getCurrent()
	{
		return findFirst(new LocationFilter()
		{
			@Override
			protected boolean matches(WeatherLocation location)
			{
				return location.isCurrentLocation();
			}
		});
	}

	@Override
	public synchronized void updateAll(List<WeatherLocation> changed)
	{
		if (changed == null) { return; }

		// Rebuilds the list in stored order, swapping each stored entry for the changed entry with
		// the same id. Changed entries with no stored match are dropped. If two changed entries
		// share one id, both are kept.
		List<WeatherLocation> stored = getAll();
		List<WeatherLocation> temp = new ArrayList<>();
		for (WeatherLocation current : stored)
		{
			boolean found = false;
			for (WeatherLocation update : changed)
			{
				if (current.getId() != null && current.getId().equals(update.getId()))
				{
					temp.add(update);
					found = true;
				}
			}

			if (!found) { temp.add(current); }
		}

		// Saved through saveLocations, so the list is re-sorted, but sorting values are not
		// renumbered here.
		saveLocations(temp);
	}

	@Override
	public List<WeatherLocation> getWithNotifications()
	{
		List<WeatherLocation> result = new ArrayList<>();
		List<WeatherLocation> all = getAll();
		for (WeatherLocation location : all)
		{
			if (location.isNotificationEnabled())
			{
				result.add(location);
			}
		}
		return result;
	}

	@Override
	public synchronized void setNotificationEnabled(UUID id, boolean value)
	{
		// Loads the entry, sets the flag and writes it back through add, which matches it by id.
		// add is also synchronized, and Java monitors are reentrant, so this nested call does not
		// block.
		WeatherLocation location = getById(id);
		if (location != null)
		{
			location.setNotificationEnabled(value);
			add(location);
		}
	}

	@Override
	public WeatherLocation getById(final UUID id)
	{
		// A null id returns null without reading the file.
		if (id == null) { return null; }

		return findFirst(new LocationFilter()
		{
			@Override
			protected boolean matches(WeatherLocation location)
			{
				return location.getId() != null && location.getId().equals(id);
			}
		});
	}

	@Override
	public WeatherLocation getByGooglePlaceId(final String googlePlaceId)
	{
		// A null place id returns null without reading the file.
		if (googlePlaceId == null) { return null; }

		return findFirst(new LocationFilter()
		{
			@Override
			protected boolean matches(WeatherLocation location)
			{
				return location.getGooglePlaceId() != null && location.getGooglePlaceId().equals(googlePlaceId);
			}
		});
	}
}
