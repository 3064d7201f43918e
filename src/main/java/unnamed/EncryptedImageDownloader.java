package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.universalimageloader.core.DisplayImageOptions;
import com.videogo.universalimageloader.core.assist.ContentLengthInputStream;
import com.videogo.universalimageloader.core.download.BaseImageDownloader;
import com.videogo.universalimageloader.core.download.DecryptFileInfo;
import com.videogo.universalimageloader.core.download.ImageDownloader;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.MD5Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptedImageDownloader extends BaseImageDownloader {

	public EncryptedImageDownloader(Context context)
    {
        super(context, 30000, 30000);
    }

	private String[] getDeviceKeys(String deviceSerial) 
	{
		String encryptKey;
		String backupPassword;
		String staticKey;
		String password;
		DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(
				deviceSerial);
		if (deviceInfo != null) 
		{
			password = deviceInfo.getDevicePassword();
			backupPassword = deviceInfo.backupPassword;
			encryptKey = deviceInfo.getEncryptKey();
			staticKey = deviceInfo.getStaticKey();
		} 
		else
		{
			LocalInfo localInfo = LocalInfo.getInstance();
			UserInfo userInfo = UserSession.getUserInfo();
			if ((localInfo != null) && (userInfo != null))
				password = DevPwdUtil.getDevicePassword(context, deviceSerial, userInfo.getUsername(), 0);
			else
				password = null;

			if (password == null)
				password = "ABCDEF";

			encryptKey = null;
			backupPassword = null;
			staticKey = null;
		}

		String[] keys = new String[4];
		keys[0] = password;
		keys[1] = backupPassword;
		keys[2] = encryptKey;

		if (staticKey == null)
			staticKey = "";

		keys[3] = staticKey;
		return keys;
	}
	
	@Override
    public final HttpURLConnection createConnection(String url, DisplayImageOptions options) throws IOException 
	{
        if (options.getMethod()) 
        {
        	// The post data follows the first '&' of the url
        	int index = url.indexOf("&");
        	String realUrl = url.substring(0, index);
        	options.setPostData(url.substring(index + 1, url.length()));
        	url = realUrl;
		}
        return super.createConnection(url, options);
    }

    
    @Override
    public final InputStream getStreamForDecryptFile(String imageUriForDecoding, DisplayImageOptions options) throws IOException
    {
    	
    	String filePath = ImageDownloader.Scheme.DECRYPT.crop(imageUriForDecoding);
        File decryptFile = new File(filePath);
        long decryptFileSize = decryptFile.length();
        InputStream imageStream = null;
        
        do
        {
            if (options.getExtraForDownloader() == null
                    || !(options.getExtraForDownloader() instanceof DecryptFileInfo))
            {
                break;
            }

            DecryptFileInfo info = (DecryptFileInfo) options.getExtraForDownloader();
            
            String deviceSerial = info.getDeviceSerial();
            String[] arrayOfString = getDeviceKeys(deviceSerial);
            
            String devicePassword = arrayOfString[0];
            String devicePassword2 = arrayOfString[1];
            String staticAesKey = arrayOfString[3];
            
            String checkSum = info.getCheckSum();
            
            // Decrypt when there is no checksum or the checksum matches a known password
            boolean canDecrypt = TextUtils.isEmpty(checkSum);
            if (!canDecrypt) 
            {
            	if ((checkSum.equalsIgnoreCase(MD5Util.md5(MD5Util.md5(devicePassword))))
                 || (checkSum.equalsIgnoreCase(MD5Util.md5(MD5Util
                       .md5(devicePassword2)))))
            	{
            		canDecrypt = true;
            	}
            		
            }
            
            if (canDecrypt) 
            {
				BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(filePath));
				byte[] header = new byte[48];
				int byteLen = 0;  
				int len = 0;
				while( byteLen < header.length && (len = bufferedInputStream.read(header, byteLen, header.length - byteLen)) != -1)
				{
					byteLen += len;
				}
									
				String value = new String(header, 16, 32);
				String offsetString = MD5Util.md5(MD5Util
						.md5(devicePassword));
				String randomKeyMd5 = MD5Util
						.md5(MD5Util
								.md5(staticAesKey));
				String serialMd5 = MD5Util
						.md5(MD5Util
								.md5(devicePassword2));

				String actualCryptoKey = null;
				if (value.equals(offsetString))
					actualCryptoKey = devicePassword;
				else if (value.equals(randomKeyMd5))
					actualCryptoKey = staticAesKey;
				else if (value.equals(serialMd5))
					actualCryptoKey = devicePassword2;

				if (actualCryptoKey != null) 
				{
					try 
					{
						byte[] rawKey = Arrays.copyOf(
								actualCryptoKey.getBytes(), 16);
						SecretKeySpec skeySpec = new SecretKeySpec(rawKey,"AES");
						Cipher cipher = Cipher
								.getInstance("AES/CBC/PKCS5Padding");
						byte[] iv = new byte[] { '0', '1', '2', '3', '4', '5',
								'6', '7', 0, 0, 0, 0, 0, 0, 0, 0 };
						cipher.init(2, skeySpec,new IvParameterSpec(iv));
						CipherInputStream cis = new CipherInputStream(
								bufferedInputStream, cipher);
						
						imageStream = new ContentLengthInputStream(cis,(int) decryptFileSize);
					} 
					catch (Exception ex) 
					{
						ex.printStackTrace();
					}
				}

				if (imageStream == null)
				{
					bufferedInputStream.close();
				}
			}
        }while(false);
		
        return imageStream;

    }
}
