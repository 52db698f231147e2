/*
 * Carries a notification and its signature, both kept as plain strings.
 */
package cn.gallatec.ott.vo.order;

import lombok.Data;

import java.io.Serializable;

@Data
public class HwNotifyReq implements Serializable{
    private String statusUpdateNotification;
    private String notifycationSignature;
}
