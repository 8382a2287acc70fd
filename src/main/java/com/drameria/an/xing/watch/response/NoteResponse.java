/*
 * Reply holding a total count and a list of NoteRow entries, with no code field.
 */
package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.NoteRow;
import java.util.List;

public class NoteResponse {
    private int total;
    private List<NoteRow> rows;

    public int getTotal() {
        return total;
    }

    public List<NoteRow> getRows() {
        return rows;
    }
}
