/*
 * Gives the OSS client temporary credentials taken from the bean passed in. Each
 * getFederationToken call builds a new token from the bean's current key id, secret, security
 * token and expiration, so it fetches and refreshes nothing itself.
 */
package com.selnetec.chuangyingdiy.utils.oss;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.selnetec.chuangyingdiy.model.bean.OssModelBean;

public class STSGetter extends OSSFederationCredentialProvider {

    private OssModelBean ossModelBean;
    String ak;
    String sk;
    String token;
    String expiration;


    public STSGetter(OssModelBean ossModelBean) {
        this.ossModelBean = ossModelBean;
    }


    private OSSFederationToken ossFederationToken;


    @Override
    public OSSFederationToken getFederationToken() {
        return new OSSFederationToken(ossModelBean.getAccessKeyId(), ossModelBean.getAccessKeySecret(), ossModelBean.getSecurityToken(), ossModelBean.getExpiration());
    }


}
