/*
 * Keeps the current list filter as one shared instance, pairing each criterion (category, queue
 * status, finished status, time, sorting) with the index of the chosen option. create() loads it
 * from a preferences JSON string with Gson, or builds the defaults, and must run before
 * getInstance(), which throws otherwise. Each string and its index have separate setters, so
 * callers must keep the two in step. isDefaultFilter reads only the indexes. The clearFilter
 * overloads reset either every criterion or all but the other list's status.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels;

import com.google.gson.Gson;

import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadconstants.Constants;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.preferences.FileDownloaderPreferencesHelper;

/**
 * Represents the Filter Class.
 *
 */
public class Filter {

    /**
     * Written only by create() under the class lock; the setters on the instance are not
     * synchronized.
     */
    private static Filter mInstance;

    private String category;
    /**
     * Index 0 always pairs with the default string, as set by the constructor and both clearFilter
     * methods.
     */
    private int categorySelectedIndex;

    private String queueStatus;
    private int queueStatusSelectedIndex;

    private String time;
    private int timeSelectedIndex;

    private String sorting;
    private int sortingSelectedIndex;

    private String finishedStatus;
    private int finishedStatusSelectedIndex;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getQueueStatus() {
        return queueStatus;
    }

    public void setQueueStatus(String queueStatus) {
        this.queueStatus = queueStatus;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSorting() {
        return sorting;
    }

    public void setSorting(String sorting) {
        this.sorting = sorting;
    }

    public int getQueueStatusSelectedIndex() {
        return queueStatusSelectedIndex;
    }

    public int getFinishedStatusSelectedIndex() {
        return finishedStatusSelectedIndex;
    }

    public void setFinishedStatusSelectedIndex(int finishedStatusSelectedIndex) {
        this.finishedStatusSelectedIndex = finishedStatusSelectedIndex;
    }

    public String getFinishedStatus() {
        return finishedStatus;
    }

    public void setQueueStatusSelectedIndex(int queueStatusSelectedIndex) {
        this.queueStatusSelectedIndex = queueStatusSelectedIndex;
    }

    public int getTimeSelectedIndex() {
        return timeSelectedIndex;
    }

    public void setTimeSelectedIndex(int timeSelectedIndex) {
        this.timeSelectedIndex = timeSelectedIndex;
    }

    public int getSortingSelectedIndex() {
        return sortingSelectedIndex;
    }

    public void setSortingSelectedIndex(int sortingSelectedIndex) {
        this.sortingSelectedIndex = sortingSelectedIndex;
    }

    public int getCategorySelectedIndex() {
        return categorySelectedIndex;
    }

    public void setCategorySelectedIndex(int categorySelectedIndex) {
        this.categorySelectedIndex = categorySelectedIndex;
    }

    public void setFinishedStatus(String finishedStatus) {
        this.finishedStatus = finishedStatus;
    }

    /**
     * Resets both the queue status and the finished status as well as the shared criteria,
     * matching the constructor's state.
     */
    public void clearFilter() {

        this.queueStatusSelectedIndex = 0;
        this.queueStatus = Constants.Filter.QueueStatus.ALL;

        this.finishedStatusSelectedIndex = 0;
        this.finishedStatus = Constants.Filter.FinishedStatus.ALL;

        this.timeSelectedIndex = 0;
        this.time = Constants.Filter.Time.ALL;

        this.sortingSelectedIndex = 0;
        this.sorting = Constants.Filter.Sorting.Order;

        this.categorySelectedIndex = 0;
        this.category = Constants.Categories.ALL;

    }

    /**
     * With true, only the queue status is reset and finishedStatus and its index stay as they
     * were; with false, the reverse. Time, sorting and category are reset in both cases.
     */
    public void clearFilter(boolean isFilterForQueue) {

        if(isFilterForQueue) {

            this.queueStatusSelectedIndex = 0;
            this.queueStatus = Constants.Filter.QueueStatus.ALL;

        } else {

            this.finishedStatusSelectedIndex = 0;
            this.finishedStatus = Constants.Filter.FinishedStatus.ALL;

        }

        this.timeSelectedIndex = 0;
        this.time = Constants.Filter.Time.ALL;

        this.sortingSelectedIndex = 0;
        this.sorting = Constants.Filter.Sorting.Order;

        this.categorySelectedIndex = 0;
        this.category = Constants.Categories.ALL;

    }

    /**
     * Compares only the indexes, never the strings. A filter whose string was changed while its
     * index stayed 0 therefore still counts as default. For example, with true and
     * finishedStatusSelectedIndex 2, the result is true because the finished status is not
     * checked.
     */
    public boolean isDefaultFilter(boolean isFilterForQueue) {

        if(isFilterForQueue) {

            if(categorySelectedIndex == 0 && queueStatusSelectedIndex == 0 && timeSelectedIndex == 0 && sortingSelectedIndex == 0) {

                return true;

            }

        } else {

            if(categorySelectedIndex == 0 && finishedStatusSelectedIndex == 0 && timeSelectedIndex == 0 && sortingSelectedIndex == 0) {

                return true;

            }

        }

        return false;

    }

    /**
     * The same values as clearFilter(), so a new instance counts as default for both lists.
     */
    private Filter() {

        this.category = Constants.Categories.ALL;
        this.categorySelectedIndex = 0;

        this.queueStatus = Constants.Filter.QueueStatus.ALL;
        this.queueStatusSelectedIndex = 0;

        this.time = Constants.Filter.Time.ALL;
        this.timeSelectedIndex = 0;

        this.sorting = Constants.Filter.Sorting.Order;
        this.sortingSelectedIndex = 0;

        this.finishedStatus = Constants.Filter.FinishedStatus.ALL;
        this.finishedStatusSelectedIndex = 0;

    }

    public static  synchronized void create() {

        if(null == mInstance) {

            // When the key is absent this returns null, and a new default Filter is built below.
            String json = FileDownloaderPreferencesHelper.getInstance().getString("com.listdowndconnectset.dmp.dmpfilter", null);

            if(null != json) {

                Gson gson = new Gson();
                mInstance = gson.fromJson(json, Filter.class);

            } else {

                mInstance = new Filter();

            }

        }

    }

    public static synchronized Filter getInstance() {

        if(mInstance == null) {

            // Thrown until create() has stored an instance.
            throw new IllegalStateException(Filter.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");

        }

        return mInstance;

    }

}
