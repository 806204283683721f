package app.visit.schedule;

import com.draderen.careworkerapp.data_legacy.model.IACVisit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The list is kept by reference and sorted in place on each lookup, so the caller's list is
 * reordered; an unmodifiable list makes findVisit throw UnsupportedOperationException.
 */
public class VisitFinder<T extends IACVisit> {

    /**
     * Orders by start date, then by end date for equal starts; a visit with a null start or end
     * date throws NullPointerException here.
     */
    private final Comparator<IACVisit> visitOrder = new Comparator<IACVisit>() {
        @Override
        public int compare(IACVisit o1, IACVisit o2) {
            int startDiff = o1.getStartDate().compareTo(o2.getStartDate());
            if (startDiff == 0)
                return o1.getEndDate().compareTo(o2.getEndDate());
            return startDiff;
        }
    };

    private List<T> visits;

    public VisitFinder(List<T> visits) {
        this.visits = visits;
    }

    /**
     * Returns up to two visits, current first then next; empty when neither exists.
     */
    public List<T> findAdjacent(Date date) {
        List<T> result = new ArrayList<>();
        T current = findVisit(date, true);
        T next = findVisit(date, false);
        if (current != null)
            result.add(current);
        if (next != null)
            result.add(next);
        return result;
    }

    // Returns the last visit starting at or before the date when atOrBefore is set,
    // otherwise the first visit starting after it; null if there is none.
    public T findVisit(Date date, boolean atOrBefore) {
        if (visits.isEmpty()) return null;

        Collections.sort(visits, visitOrder);

        // number of visits starting at or before the date
        int i = 0;
        for (T visit : visits) {
            if (visit.getStartDate().after(date))
                break;
            i++;
        }
        // Example: starts 9:00, 10:00, 11:00 and date 10:00 give i = 2, so the result is index 1
        // (10:00) when atOrBefore is set, else index 2 (11:00).
        if (atOrBefore)
            i--;

        // A date before every start gives -1 for atOrBefore; a date at or after the last start
        // gives size for the next visit.
        if (i < 0 || i >= visits.size()) return null;
        return visits.get(i);
    }

    public void setVisits(List<T> visits) {
        this.visits = visits;
    }
}
