package com.sahooz.library;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the stand-in for sahooz's country picker: a list of entities sorted by their pinyin,
 * each group under a header of its first letter ("#" for entities that start with no letter,
 * after the letters).
 */
public abstract class PyAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int TYPE_LETTER = 0;
    public static final int TYPE_OTHER = 1;

    public final ArrayList<PyEntity> entityList = new ArrayList<>();

    public PyAdapter(List<? extends PyEntity> entities) {
        update(entities);
    }

    /** Shows these entities instead of the ones shown. */
    public void update(List<? extends PyEntity> entities) {
        List<PyEntity> sorted = new ArrayList<>(entities);
        sorted.sort((a, b) -> key(a).compareTo(key(b)));
        entityList.clear();
        Set<String> letters = new LinkedHashSet<>();
        for (PyEntity entity : sorted) {
            LetterEntity letter = new LetterEntity(letterOf(entity));
            if (letters.add(letter.letter)) entityList.add(letter);
            entityList.add(entity);
        }
        notifyDataSetChanged();
    }

    private static String letterOf(PyEntity entity) {
        String pinyin = entity.getPinyin();
        char first = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /** Letters first in alphabetical order, "#" last. */
    private static String key(PyEntity entity) {
        String letter = letterOf(entity);
        return (letter.equals("#") ? "~" : "") + entity.getPinyin().toLowerCase();
    }

    /** The position of the header of this letter, -1 when no entity starts with it. */
    public int getLetterPosition(String letter) {
        return entityList.indexOf(new LetterEntity(letter));
    }

    public abstract VH onCreateLetterHolder(ViewGroup parent, int viewType);

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public void onBindLetterHolder(VH holder, LetterEntity entity, int position) {
    }

    public void onBindHolder(VH holder, PyEntity entity, int position) {
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_LETTER ? onCreateLetterHolder(parent, viewType) : onCreateHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        PyEntity entity = entityList.get(position);
        if (entity instanceof LetterEntity) {
            onBindLetterHolder(holder, (LetterEntity) entity, position);
        } else {
            onBindHolder(holder, entity, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return entityList.get(position) instanceof LetterEntity ? TYPE_LETTER : TYPE_OTHER;
    }

    @Override
    public final int getItemCount() {
        return entityList.size();
    }

    /** A letter header. */
    public static final class LetterEntity implements PyEntity {
        public final String letter;

        public LetterEntity(String letter) {
            this.letter = letter;
        }

        @Override
        public String getPinyin() {
            return letter.toLowerCase();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof LetterEntity && ((LetterEntity) o).letter.equalsIgnoreCase(letter);
        }

        @Override
        public int hashCode() {
            return letter.toLowerCase().hashCode();
        }
    }
}
