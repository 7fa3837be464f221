/*
 * Builds its whole view in code as a vertical RecyclerView, with no layout file, and fills it
 * through CategoryAdapter with one checkbox per genre. The checked states are computed once, when
 * the view is created, by testing each genre against selectedGenres; later changes flow back into
 * that same list through SelectionCallback. genres must be set before the view is created, because
 * the default empty array yields an empty list.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapters.CategoryAdapter;

/**
 * Genre filter: a checkbox list of genres. SelectionCallback kind 1 updates selectedGenres as the
 * boxes change. The caller sets genres (and may preset selectedGenres) before show and reads
 * selectedGenres afterwards.
 */
public class GenreDialog extends DialogFragment {
    public String[] genres = new String[0];
    /**
     * An untyped list tested with contains, that is String equals, so genre names must match
     * exactly, including case.
     */
    public List selectedGenres = new ArrayList();
    public RecyclerView genreList;
    public CategoryAdapter adapter;

    public GenreDialog() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        genreList = new RecyclerView(getContext());
        genreList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // checked runs parallel to genres: index i tells whether genres[i] is already selected;
        // for example, genres {Drama, News} with selected [News] give {false, true}.
        boolean[] checked = new boolean[genres.length];
        for (int i = 0; i < genres.length; i++) {
            checked[i] = selectedGenres.contains(genres[i]);
        }
        adapter = new CategoryAdapter(genres, checked, new SelectionCallback(1, this));
        genreList.setAdapter(adapter);
        genreList.requestFocus();
        return genreList;
    }
}
