/*
 * Presenter contract to save or delete a single Contract.
 */
package com.drameria.an.xing.watch.mvpPresent;

import com.drameria.an.xing.watch.beans.Contract;

public interface IContractEdit {
    void saveData(Contract contract);

    void delete(Contract contract);
}
