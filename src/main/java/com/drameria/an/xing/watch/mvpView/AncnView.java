/*
 * View contract for a screen that exposes its RecyclerView and takes a list of NoteRow items with
 * a size.
 */
package com.drameria.an.xing.watch.mvpView;

import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.beans.NoteRow;
import com.drameria.an.xing.watch.mvp.BaseMvpView;

import java.util.List;

public interface AncnView extends BaseMvpView {

    RecyclerView getRecycleView();

    void setData(List<NoteRow> list, int size);
}
