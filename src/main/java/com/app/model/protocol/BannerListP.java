/*
 * Answer holding a list of Banner entries beside the error fields inherited from BaseProtocol,
 * with no paging.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Banner;
import java.util.List;

public class BannerListP extends BaseProtocol {
    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }
}
