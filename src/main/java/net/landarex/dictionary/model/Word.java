package net.landarex.dictionary.model;

/**
 * One row of a word table: _id, en_word, tl_word, favorite, saved, history, edited, deleted,
 * status and series, in the tables' column order.
 */
public class Word {
    public int id;
    public String english;
    public String tagalog;
    /**
     * Flags are kept as text: the tests read "yes" for a set flag and "" for a cleared edited
     * flag. In the edited table, status is original, previous or current.
     */
    public String favorite;
    public String saved;
    public String history;
    public String edited;
    public String deleted;
    public String status;
    public String series;

    public Word(int id, String english, String tagalog, String favorite, String saved,
                String history, String edited, String deleted, String status, String series) {
        this.id = id;
        this.english = english;
        this.tagalog = tagalog;
        this.favorite = favorite;
        this.saved = saved;
        this.history = history;
        this.edited = edited;
        this.deleted = deleted;
        this.status = status;
        this.series = series;
    }
}
