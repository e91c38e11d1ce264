package cn.lannenia.calendar.observable;

import cn.lannenia.calendar.Jb.o;
import cn.lannenia.calendar.Nb.c;
import cn.lannenia.calendar.Pb.f;
import cn.lannenia.calendar.Xb.Ha;
import cn.lannenia.calendar.Xb.Ia;
import cn.lannenia.calendar.Xb.Pa;

/**
 * Description：对Observable的实现和封装
 */
public abstract class BaseObservable<T> extends o<T> {

    /**
     * Subclasses supply the subscribe logic, which is typed on c rather than on T.
     */
    public abstract void subscribeActual(f<? super c> observer);

    // Ia 的实例先以其数据源重新包装为 Ha
    private BaseObservable<T> fuseIfPossible() {
        if (this instanceof Ia) {
            return cn.lannenia.calendar.fc.a.a(
                    new Ha(((Ia) this).Rc()));
        }
        return this;
    }

    public o<T> toObservable() {
        // fuseIfPossible runs first, so Pa wraps the rewrapped Ha instead of an Ia.
        return cn.lannenia.calendar.fc.a.c(new Pa(fuseIfPossible()));
    }

}
