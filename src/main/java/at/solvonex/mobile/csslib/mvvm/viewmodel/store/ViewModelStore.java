/*
 * Keeps view models alive across fragment recreation. addViewModel stores a model and returns a
 * fresh id, the fragment keeps that id, getViewModel finds the model again, and removeViewModel
 * drops it. All three are synchronized on the store.
 */
package at.solvonex.mobile.csslib.mvvm.viewmodel.store;

import at.solvonex.mobile.csslib.mvvm.viewmodel.ViewModel;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds view models under a random id, so a fragment can find its view model again after being
 * recreated.
 */
public class ViewModelStore {
    /**
     * Entries stay until removeViewModel is called, so the model is never released by itself.
     */
    private final Map<UUID, ViewModel> viewModels = new HashMap<>();

    /**
     * Null for a null or unknown id.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends ViewModel> T getViewModel(UUID id) {
        // The cast is unchecked: asking for the wrong type throws ClassCastException at the
        // caller, not here.
        return id == null ? null : (T) viewModels.get(id);
    }

    public synchronized UUID addViewModel(ViewModel viewModel) {
        // A random id, so each add gives a new entry even for the same view model.
        UUID id = UUID.randomUUID();
        viewModels.put(id, viewModel);
        return id;
    }

    public synchronized void removeViewModel(UUID id) {
        viewModels.remove(id);
    }
}
