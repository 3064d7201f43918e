/*
 * Maps a device-upgrade error code to the string resource shown to the user. Codes not listed fall
 * to device_upgrade_fail_desc, and 0 gets the plain device_upgrade_fail message.
 */
package com.mivarex.mira.deviceupgrade;

import com.mivarex.mira.R;

public class DeviceUpgradeUtils {

    /**
     * Several codes share one message. For example, 400004 and 201388 both give the file-check
     * string, and 330048 and 201379 both give the flash-write string. 400021, which
     * DeviceInputPwdListActivity sets on a missing password, gives device_login_password_error.
     */
    public static int getUpgradeErrorRes(int i) {
        int upgradeVersionErrorRes = R.string.device_upgrade_fail_desc;
        switch (i) {
            case 0:
                upgradeVersionErrorRes = R.string.device_upgrade_fail;
                break;
            case 400004:
                upgradeVersionErrorRes = R.string.device_upgrade_file_check_fail;
                break;
            case 201388:
                upgradeVersionErrorRes = R.string.device_upgrade_file_check_fail;
                break;
            case 330048:
                upgradeVersionErrorRes = R.string.upgrade_write_flash_error;
                break;
            // Every code from 201361 through 201365 maps to the same server-error string.
            case 201361:
            case 201362:
            case 201363:
            case 201364:
            case 201365:
                upgradeVersionErrorRes = R.string.device_server_error;
                break;
            case 201379:
                upgradeVersionErrorRes = R.string.upgrade_write_flash_error;
                break;
            // The twelve codes from 201539 through 201550 share the FTP server string, as do
            // 400006 and 400013 below.
            case 201539:
            case 201540:
            case 201541:
            case 201542:
            case 201543:
            case 201544:
            case 201545:
            case 201546:
            case 201547:
            case 201548:
            case 201549:
            case 201550:
                upgradeVersionErrorRes = R.string.device_ftp_server_error;
                break;
            case 400005:
                upgradeVersionErrorRes = R.string.device_ftp_io_error;
                break;
            case 400006:
                upgradeVersionErrorRes = R.string.device_ftp_server_error;
                break;
            case 400007:
                upgradeVersionErrorRes = R.string.device_create_file_fail;
                break;
            case 400012:
                upgradeVersionErrorRes = R.string.device_upgrade_no_network;
                break;
            case 400010:
                upgradeVersionErrorRes = R.string.device_login_network_error;
                break;
            case 400013:
                upgradeVersionErrorRes = R.string.device_ftp_server_error;
                break;
            case 400014:
                upgradeVersionErrorRes = R.string.device_upgrade_not_wifi_network;
                break;
            case 400020:
                upgradeVersionErrorRes = R.string.camera_not_online;
                break;
            case 400021:
                upgradeVersionErrorRes = R.string.device_login_password_error;
                break;
            case 400022:
                upgradeVersionErrorRes = R.string.device_network_disconnected;
                break;
            case 400023:
                upgradeVersionErrorRes = R.string.device_upgrade_load_version_fail;
                break;
            default:
                break;
        }
        return upgradeVersionErrorRes;
    }
}
