/*
 * Handles a successful background-list request by picking one entry at random, storing it on the
 * activity and persisting it through MainBgRepository with the saved index reset to 0.
 */
package cn.lannenia.calendar.module.setting.ui;

import cn.lannenia.calendar.module.main.model.bean.MainBgBean;
import cn.lannenia.calendar.net.RequestCallback;
import cn.lannenia.calendar.repository.MainBgRepository;

import java.util.List;
import java.util.Random;

class ChangeBgRandomCallback extends RequestCallback<List<MainBgBean>> {
    final ChangeBgActivity activity;

    ChangeBgRandomCallback(ChangeBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<MainBgBean> data) {
        // A null or empty list leaves the current background unchanged, and nextInt would throw on
        // a size of zero.
        if (data == null || data.isEmpty()) return;
        int randomIndex = new Random().nextInt(data.size());
        if (randomIndex >= 0 && randomIndex < data.size()) {
            activity.mainBg = data.get(randomIndex);
            MainBgRepository.saveBgIndex(0);
            if (activity.mainBg != null) {
                MainBgRepository.saveCurrentBg(activity.mainBg);
            }
        }
    }
}
