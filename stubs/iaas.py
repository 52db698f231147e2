# Stand-in for the maker's "iaas" platform (orders, user accounts, member entitlements) on 127.0.0.1:18081.
import json
import re
import threading
import time
import uuid
from urllib.parse import parse_qsl
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PORT = 18081
DAY_MS = 24 * 3600 * 1000

lock = threading.Lock()
# (bizCode, uid, pid) -> {"bizCode", "uid", "pid", "type", "title", "endTime"(ms)}
auths = {}
# uid -> {"uid", "token", "entry", "entryType", "wechatUnionId", "dist", "mobile"}
accounts = {}
# orderId -> order as it was sent, with its orderId, dist, createTime(ms) and, once paid, payTime(ms)
orders = {}


def now_ms():
    return int(time.time() * 1000)


def require(body, *keys):
    for key in keys:
        if body.get(key) in (None, ""):
            raise ValueError(key + " is required")


def grant(body):
    """Adds addDays to the member's entitlement to a product, from its end or from now."""
    require(body, "bizCode", "uid", "pid", "addDays")
    key = (str(body["bizCode"]), str(body["uid"]), str(body["pid"]))
    with lock:
        auth = auths.get(key) or {"bizCode": key[0], "uid": key[1], "pid": key[2], "endTime": 0}
        auth["type"] = str(body.get("type", "0"))
        auth["title"] = body.get("title")
        auth["endTime"] = max(auth["endTime"], now_ms()) + int(body["addDays"]) * DAY_MS
        auths[key] = auth
        return dict(auth)


def find(body):
    """The member's entitlements still in force; bizCode and pid narrow them when given."""
    if not body.get("uid"):
        raise ValueError("uid is required")
    now = now_ms()
    with lock:
        return [dict(a) for a in auths.values()
                if a["uid"] == str(body["uid"]) and a["endTime"] > now
                and all(not body.get(k) or a[k] == str(body[k]) for k in ("bizCode", "pid"))]


def tj_unicom(body):
    """End of a Tianjin Unicom member's entitlement to the service, or null."""
    found = find({"uid": body.get("userId"), "pid": body.get("serviceId")})
    return {"endTime": max(a["endTime"] for a in found)} if found else None


def account_of(entry_type, entry):
    """The account signed in by that entry; a bound mobile number also signs in its account."""
    for account in accounts.values():
        if (account["entryType"], account["entry"]) == (entry_type, entry) \
                or (entry_type == "1" and account["mobile"] == entry):
            return account
    return None


def user(account):
    return {k: account[k] for k in ("uid", "token", "mobile")}


def login(body):
    """List of the account of that entry (entryType 1 mobile, 2 WeChat openId, 3 userKey) with a new token."""
    require(body, "entry", "entryType")
    with lock:
        account = account_of(str(body["entryType"]), str(body["entry"]))
        if account is None:
            return []
        account["token"] = uuid.uuid4().hex
        return [user(account)]


def register(body, headers):
    """A new account for that entry: its uid and token."""
    require(body, "entry", "entryType")
    with lock:
        if account_of(str(body["entryType"]), str(body["entry"])) is not None:
            raise ValueError("entry is already registered")
        account = {"uid": uuid.uuid4().hex, "token": uuid.uuid4().hex, "entry": str(body["entry"]),
                   "entryType": str(body["entryType"]), "wechatUnionId": body.get("wechatUnionId"),
                   "dist": headers.get("dist"), "mobile": None}
        accounts[account["uid"]] = account
        return user(account)


def bind_mobile(body):
    """Binds the mobile number (text) to the account whose token is given."""
    require(body, "token", "text")
    with lock:
        account = accounts.get(body["uid"])
        if account is None or account["token"] != body["token"]:
            raise ValueError("invalid token")
        account["mobile"] = str(body["text"])
        return user(account)


def create_order(body, headers):
    """Keeps the order; a paid one (status 2) with insertAuth "true" grants each entitlement of its authList."""
    require(body, "bizCode", "uid", "pid")
    paid = str(body.get("status")) == "2" and str(body.get("insertAuth")) == "true"
    auth_list = (body.get("authList") or []) if paid else []
    for auth in auth_list:
        require(auth, "bizCode", "uid", "pid", "addDays")
    order = dict(body, orderId=uuid.uuid4().hex, dist=headers.get("dist"), createTime=now_ms())
    if str(body.get("status")) == "2":
        order["payTime"] = order["createTime"]
    with lock:
        orders[order["orderId"]] = order
    for auth in auth_list:
        grant(auth)
    return order


def find_order(body):
    order = orders.get(body["orderId"])
    if order is None:
        raise ValueError("no such order")
    return order


def update_order(body):
    """Sets the order's status (2 paid) and thirdPartOrderId; paid the first time, it grants as a paid new order does."""
    require(body, "status")
    with lock:
        order = find_order(body)
        first = str(body["status"]) == "2" and str(order.get("status")) != "2"
        order.update(status=str(body["status"]), thirdPartOrderId=body.get("thirdPartOrderId"))
        if first:
            order["payTime"] = now_ms()
    if first and str(order.get("insertAuth")) == "true":
        for auth in order.get("authList") or []:
            grant(auth)
    return dict(order)


def order_page(body):
    """A page (pageNum from 1) of the member's orders of that bizCode, newest first."""
    require(body, "uid", "bizCode", "pageNum", "pageSize")
    num, size = int(body["pageNum"]), int(body["pageSize"])
    with lock:
        found = sorted((dict(o) for o in orders.values() if o["uid"] == body["uid"] and o["bizCode"] == body["bizCode"]),
                       key=lambda o: -o["createTime"])
    return {"list": found[(num - 1) * size:num * size], "total": len(found), "pageNum": num, "pageSize": size}


def order_count(body):
    """Number of orders of that bizCode paid between beginTime and endTime (yyyy-MM-dd HH:mm:ss), per pid."""
    require(body, "bizCode", "beginTime", "endTime")
    begin, end = (time.mktime(time.strptime(body[k], "%Y-%m-%d %H:%M:%S")) * 1000 for k in ("beginTime", "endTime"))
    counts = {}
    with lock:
        for o in orders.values():
            if o["bizCode"] == body["bizCode"] and begin <= o.get("payTime", -1) <= end:
                counts[o["pid"]] = counts.get(o["pid"], 0) + 1
    return [{"pid": pid, "count": n} for pid, n in counts.items()]


# (method, path) -> handler(body, headers) returning the answer's data; {name} in a path and the query string's
# parameters are passed in the body
ROUTES = {
    ("POST", "/auth/grant"): lambda body, headers: grant(body),
    ("POST", "/auth/find"): lambda body, headers: find(body),
    ("POST", "/auth/tj-unicom"): lambda body, headers: tj_unicom(body),
    ("POST", "/ucenter/login"): lambda body, headers: login(body),
    ("POST", "/ucenter/register"): register,
    ("POST", "/ucenter/user/{uid}/mobile"): lambda body, headers: bind_mobile(body),
    ("POST", "/order"): create_order,
    ("GET", "/order/page"): lambda body, headers: order_page(body),
    ("GET", "/order/count"): lambda body, headers: order_count(body),
    ("GET", "/order/{orderId}"): lambda body, headers: dict(find_order(body)),
    ("PUT", "/order/{orderId}"): lambda body, headers: update_order(body),
}


def route(method, path):
    for (m, pattern), handler in ROUTES.items():
        match = re.fullmatch(re.sub(r"\{(\w+)\}", r"(?P<\1>[^/]+)", pattern), path)
        if m == method and match:
            return handler, match.groupdict()
    return None, None


def result(code, message, data):
    return {"code": code, "message": message, "success": code == 200, "data": data}


class Handler(BaseHTTPRequestHandler):

    def handle_any(self, method):
        path, _, query = self.path.partition("?")
        handler, params = route(method, path)
        if handler is None:
            return self.answer(404, result(404, "no such endpoint", None))
        try:
            length = int(self.headers.get("Content-Length") or 0)
            body = json.loads(self.rfile.read(length) or b"{}")
            self.answer(200, result(200, None, handler({**body, **dict(parse_qsl(query)), **params}, self.headers)))
        except (ValueError, TypeError) as e:
            self.answer(200, result(400, str(e), None))

    def answer(self, status, payload):
        data = json.dumps(payload, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json;charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.handle_any("GET")

    def do_POST(self):
        self.handle_any("POST")

    def do_PUT(self):
        self.handle_any("PUT")


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
