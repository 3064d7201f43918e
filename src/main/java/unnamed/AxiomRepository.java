/*
 * Exposes each hub call as a static factory method: every method hands IsapiRepository.hubRequest
 * a lambda that calls one AlarmHostDataSource method for the given serial. Reads return the whole
 * response or unwrap one field of it. Writes return null, so their request carries only success or
 * failure. getBatteryStatus is the one method that checks the answer itself, turning a missing
 * battery into an AlarmHostException. The methods share no state, so any of them can be built and
 * run independently.
 */
package unnamed;

import com.oblatix.ezdatasource.DataRequest;
import com.videogo.exception.AlarmHostException;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.AdvanceConfigCapResp;
import com.videogo.pre.http.bean.isapi.AdvanceConfigInfo;
import com.videogo.pre.http.bean.isapi.ArmStatusResp;
import com.videogo.pre.http.bean.isapi.BatteryStatusResp;
import com.videogo.pre.http.bean.isapi.CertificationStandardCapResp;
import com.videogo.pre.http.bean.isapi.CertificationStandardReq;
import com.videogo.pre.http.bean.isapi.CommuniStatusResp;
import com.videogo.pre.http.bean.isapi.ConfigCapResp;
import com.videogo.pre.http.bean.isapi.DeviceInfo;
import com.videogo.pre.http.bean.isapi.DeviceTimeCapResp;
import com.videogo.pre.http.bean.isapi.DeviceTimeInfo;
import com.videogo.pre.http.bean.isapi.SecurityCapResp;
import com.videogo.pre.http.bean.isapi.SubSysListReq;
import com.videogo.pre.http.bean.isapi.SystemManageCapResp;
import com.videogo.pre.http.bean.isapi.SystemManageInfo;
import com.videogo.pre.http.bean.isapi.UserList;
import com.videogo.pre.http.bean.isapi.UserPermissionListResp;

/**
 * Requests of the hub's settings block and of the arm process: each is one-shot and reads the hub
 * (through AlarmHostDataSource) every time it runs remotely; nothing is kept locally.
 */
public class AxiomRepository {

    /**
     * Only static factories live here, so no instance is ever made.
     */
    private AxiomRepository() {
    }

    /** Arm state of the subsystems in req while arming runs. */
    public static DataRequest<ArmStatusResp, BaseException> getArmStatus(final String deviceSerial, final SubSysListReq req) {
        // The response is passed back exactly as the hub sent it, for whichever subsystems req
        // lists.
        return IsapiRepository.hubRequest(() -> AlarmHostDataSource.getArmStatus(deviceSerial, req));
    }

    /** Charge (percent) of the hub's first battery; a hub without battery answers -1 as error. */
    public static DataRequest<Integer, BaseException> getBatteryStatus(final String deviceSerial) {
        // Unlike the other reads, this lambda inspects the response before returning, so the
        // request's value is a plain percentage and not the response object.
        return IsapiRepository.hubRequest(() -> {
            BatteryStatusResp resp = AlarmHostDataSource.getBatteryStatus(deviceSerial);
            // Any of three gaps (no list, an empty list, or a first entry without Battery) raises
            // error code -1. Only the first battery is read: a list with batteries at 80 and 40
            // percent yields 80.
            if (resp.BatteryList == null || resp.BatteryList.isEmpty() || resp.BatteryList.get(0).Battery == null) {
                throw new AlarmHostException(-1);
            }
            return resp.BatteryList.get(0).Battery.percent;
        });
    }

    public static DataRequest<CommuniStatusResp, BaseException> getCommunicationStatus(final String deviceSerial) {
        // Only the CommuniStatus part of the answer is returned; the rest of the response is
        // dropped.
        return IsapiRepository.hubRequest(() -> AlarmHostDataSource.getCommunication(deviceSerial).CommuniStatus);
    }

    public static DataRequest<ConfigCapResp, BaseException> getHostConfigCap(final String deviceSerial) {
        // Likewise unwraps HostConfigCap, so callers get the capability block itself rather than
        // its envelope.
        return IsapiRepository.hubRequest(() -> AlarmHostDataSource.getHostConfigCap(deviceSerial).HostConfigCap);
    }

    public static DataRequest<DeviceInfo, BaseException> getDeviceInfo(final String deviceSerial) {
        // The DeviceInfo answer passes through unchanged.
        return IsapiRepository.hubRequest(() -> AlarmHostDataSource.getDeviceInfo(deviceSerial));
    }

    public static DataRequest<SecurityCapResp, BaseException> getSecurityCap(final String deviceSerial) {
        return IsapiRepository.hubRequest(() -> AlarmHostDataSource.getSecurityCap(deviceSerial));
    }

    public static DataRequest<UserList, BaseException> getUserList(final String deviceSerial) {
        return IsapiRepository.hubRequest(() -> AlarmHostDataSource.getUsers(deviceSerial));
    }

    public static DataRequest<UserPermissionListResp, BaseException> getUserPermissionList(final String deviceSerial) {
        return IsapiRepository.hubRequest(() -> AlarmHostDataSource.getUserPermissionList(deviceSerial));
    }

    public static DataRequest<AdvanceConfigCapResp, BaseException> getAdvanceConfigCap(final String deviceSerial) {
        return IsapiRepository.hubRequest(() -> AlarmHostDataSource.getAdvanceConfigCap(deviceSerial));
    }

    public static DataRequest<AdvanceConfigInfo, BaseException> getAdvanceConfig(final String deviceSerial) {
        return IsapiRepository.hubRequest(() -> AlarmHostDataSource.getAdvanceConfig(deviceSerial));
    }

    public static DataRequest<Void, BaseException> setAdvanceConfig(final String deviceSerial, final AdvanceConfigInfo info) {
        return IsapiRepository.hubRequest(() -> {
            // The lambda returns null to fit DataRequest<Void>; success carries no value, and
            // nothing the hub answers to the write is handed back.
            AlarmHostDataSource.setAdvanceConfig(deviceSerial, info);
            return null;
        });
    }

    public static DataRequest<CertificationStandardCapResp, BaseException> getCertificationStandardCap(final String deviceSerial) {
        return IsapiRepository.hubRequest(() -> AlarmHostDataSource.getCertificationStandardCap(deviceSerial));
    }

    public static DataRequest<Void, BaseException> setCertificationStandard(final String deviceSerial, final CertificationStandardReq req) {
        return IsapiRepository.hubRequest(() -> {
            // As with setAdvanceConfig, the request's value is always null; only an error signals
            // a failed write.
            AlarmHostDataSource.setCertificationStandard(deviceSerial, req);
            return null;
        });
    }

    public static DataRequest<DeviceTimeCapResp, BaseException> getDeviceTimeCap(final String deviceSerial) {
        return IsapiRepository.hubRequest(() -> AlarmHostDataSource.getDeviceTimeCap(deviceSerial));
    }

    public static DataRequest<DeviceTimeInfo, BaseException> getDeviceTime(final String deviceSerial) {
        return IsapiRepository.hubRequest(() -> AlarmHostDataSource.getDeviceTime(deviceSerial));
    }

    public static DataRequest<Void, BaseException> setDeviceTime(final String deviceSerial, final DeviceTimeInfo info) {
        return IsapiRepository.hubRequest(() -> {
            // Same pattern: a null value on success, and an error when the time cannot be set.
            AlarmHostDataSource.setDeviceTime(deviceSerial, info);
            return null;
        });
    }

    public static DataRequest<SystemManageCapResp, BaseException> getSystemManageCap(final String deviceSerial) {
        return IsapiRepository.hubRequest(() -> AlarmHostDataSource.getSystemManageCap(deviceSerial));
    }

    public static DataRequest<SystemManageInfo, BaseException> getSystemManageInfo(final String deviceSerial) {
        return IsapiRepository.hubRequest(() -> AlarmHostDataSource.getSystemManage(deviceSerial));
    }

    public static DataRequest<Void, BaseException> updateSystemManageInfo(final String deviceSerial, final SystemManageInfo info) {
        return IsapiRepository.hubRequest(() -> {
            // Writes through setSystemManage, the counterpart of the getSystemManage read in
            // getSystemManageInfo; the value is null on success.
            AlarmHostDataSource.setSystemManage(deviceSerial, info);
            return null;
        });
    }
}
