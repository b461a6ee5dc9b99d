/*
 * Sends each analytics event to a list of reporters that share one interface. The list is built
 * once in the constructor and holds only an AppMetrica reporter. Every event method loops over the
 * list in insertion order.
 */
package co.ixrotor.call.recorder.data.analytics;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AnalyticsCenter implements AnalyticsDepartment {
    /**
     * Only initializeDepartments fills this list, so a reporter added there receives every event
     * as well.
     */
    private List<AnalyticsDepartment> departments;

    @Inject
    public AnalyticsCenter() {
        initializeDepartments();
    }

    private void initializeDepartments() {
        departments = new ArrayList<>();
        departments.add(new AppMetricaAnalDepartment());
    }


    @Override
    public void addedToIgnore() {
        for (AnalyticsDepartment department : departments) {
            department.addedToIgnore();
        }
    }

    @Override
    public void recordingEdited() {
        for (AnalyticsDepartment department : departments) {
            department.recordingEdited();
        }
    }

    @Override
    public void recordingShared() {
        for (AnalyticsDepartment department : departments) {
            department.recordingShared();
        }
    }

    @Override
    public void passedRecordingLimit() {
        for (AnalyticsDepartment department : departments) {
            department.passedRecordingLimit();
        }
    }

}
